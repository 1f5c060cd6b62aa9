package vng.com.sdk.internal.core.ui.fragments.updateUser

import vng.com.sdk.internal.core.ui.base.ResultFragment

/** Completing the user's registration details; answers "open_update_user" when closed. */
class UpdateUserFragment : ResultFragment()
