/*
 * Gson models of the boot-info answer's data. LoginChannel lists the channel buttons and the
 * support entries, and Policy holds the text and two buttons of the policy to accept. Every field
 * has a default, so a key missing from the answer still yields a usable object.
 */
package vng.com.sdk.internal.core.data.models

import java.io.Serializable
import vng.com.sdk.internal.core.enums.LoginType

/**
 * What the server says at start: the login channels and support entries, a notice, a ban and the
 * policy to accept. isArchive marks boot info that carries a notice or a ban to show first.
 */
data class BootInfo(
    val isArchive: Boolean = false,
    val notify: Notify? = null,
    val bann: Bann? = null,
    val loginChannel: LoginChannel? = null,
    val policy: Policy? = null
) : ModelInfoImpl()

data class Notify(val isShow: Boolean = false, val message: String? = null)

data class Bann(val isBanned: Boolean = false, val message: String? = null, val buttonText: String? = null)

data class LoginChannel(val items: List<ItemData>? = null, val support: Support? = null)

data class Support(val isEnabled: Boolean = false, val items: List<ItemData>? = null)

/**
 * A login channel button (group orders the rows) or a support entry.
 */
data class ItemData(
    val group: Int = 0,
    val type: LoginType = LoginType.UNKNOWN,
    val title: String? = null,
    var buttonMode: Int = LoginButtonMode.LONG.value
) : Serializable

data class Policy(
    val content: PolicyContent = PolicyContent(),
    val isCancelable: Boolean = false,
    val acceptButton: PolicyButton = PolicyButton(),
    val declineButton: PolicyButton = PolicyButton()
)

data class PolicyContent(val title: String? = null, val text: String? = null, val textColor: String? = null)

/**
 * Colours and actionType are kept as the server's text.
 */
data class PolicyButton(
    val text: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val actionType: String? = null
)
