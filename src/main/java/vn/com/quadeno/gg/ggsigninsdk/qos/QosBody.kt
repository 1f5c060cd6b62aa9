package vn.com.quadeno.gg.ggsigninsdk.qos

/** A batch of events, each one a JSON string. */
internal class QosBody(val events: List<String>)
