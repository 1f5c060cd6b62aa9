/* Stand-in for the Facebook SDK's ShareContent (social service): what a share dialog posts. */
package com.facebook.share.model;

public abstract class ShareContent {
}
