/*
 * Shows up to three team member avatars, a total-count badge and a team name in an inflated
 * layout. setOnlineUsers fills the three slots from the users list. A slot uses the photo URI when
 * present, and otherwise a letter over one of nine placeholder drawables. Online users get an
 * accent-colored border. Every constructor inflates the same layout into this view, so the id
 * lookups work right after construction.
 */
package com.server.auditor.ssh.client.widget

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.pincode.pattern.utils.ThemeAttrUtils
import kotlin.math.abs

class TeamOnlineWidget : ConstraintLayout {

    private val avatarResIds = listOf(
        R.drawable.ic_simple_avatar_1,
        R.drawable.ic_simple_avatar_2,
        R.drawable.ic_simple_avatar_3,
        R.drawable.ic_simple_avatar_4,
        R.drawable.ic_simple_avatar_5,
        R.drawable.ic_simple_avatar_6,
        R.drawable.ic_simple_avatar_7,
        R.drawable.ic_simple_avatar_8,
        R.drawable.ic_simple_avatar_9
    )

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.team_online_widget, this)
    }

    fun setOnlineUsers(users: List<OnlineEntity>) {
        // Slots are listed from third to first, so users[0] fills the third_* views and users[2]
        // the first_* ones.
        val letterViews = listOf(
            findViewById<AppCompatTextView>(R.id.third_letter),
            findViewById<AppCompatTextView>(R.id.second_letter),
            findViewById<AppCompatTextView>(R.id.first_letter)
        )
        val avatarViews = listOf(
            findViewById<SimpleDraweeView>(R.id.third_image),
            findViewById<SimpleDraweeView>(R.id.second_image),
            findViewById<SimpleDraweeView>(R.id.first_image)
        )
        val maxVisibleUsers = avatarViews.size
        // The badge shows the full count, not the overflow: five users show "5".
        if (users.size > maxVisibleUsers) {
            findViewById<AppCompatTextView>(R.id.counter).text =
                users.size.toString()
            findViewById<AppCompatTextView>(R.id.counter).visibility =
                View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.counter).visibility =
                View.GONE
        }
        val borderColor = ContextCompat.getColor(context,
            ThemeAttrUtils.resolveResourceId(context, R.attr.accentUIColor))
        for ((index, avatarView) in avatarViews.withIndex()) {
            // Slots past the end of users are hidden.
            if (users.lastIndex < index) {
                avatarView.visibility = View.GONE
                letterViews[index].visibility = View.GONE
            } else {
                val user = users[index]
                if (user.imageUri != null) {
                    avatarView.visibility = View.VISIBLE
                    avatarView.setImageURI(user.imageUri, context)
                    letterViews[index].visibility = View.GONE
                } else {
                    // The email must be non-empty here, since first() throws on an empty string.
                    letterViews[index].text = user.email.uppercase().first().toString()
                    letterViews[index].visibility = View.VISIBLE
                    avatarView.visibility = View.VISIBLE
                    if (user.userId != 0L) {
                        // abs keeps negative ids in range. userId 23 gives 23 % 9 = 5, which is
                        // ic_simple_avatar_6, and userId -23 gives abs(-5) = 5 as well.
                        val avatarResIdIndex = abs(user.userId % avatarResIds.size).toInt()
                        avatarView.setActualImageResource(avatarResIds[avatarResIdIndex])
                    } else {
                        // A userId of 0 falls back to the email's length. An 8-character email
                        // picks index 8, which is ic_simple_avatar_9.
                        val avatarResIdIndex = abs(user.email.length % avatarResIds.size)
                        avatarView.setActualImageResource(avatarResIds[avatarResIdIndex])
                    }
                }
                val roundingParams = avatarView.hierarchy.roundingParams
                if (user.isOnline) {
                    roundingParams?.setBorderColor(borderColor)
                } else {
                    roundingParams?.setBorderColor(Color.TRANSPARENT)
                }
                // The rounding params are written back so the changed border color takes effect.
                avatarView.hierarchy.roundingParams = roundingParams
            }
        }
    }

    fun setTeamName(teamName: String) {
        findViewById<AppCompatTextView>(R.id.team_name).text = teamName
    }

    /**
     * A userId of 0 is treated as unknown when choosing a placeholder, and a null imageUri selects
     * the letter-and-placeholder form.
     */
    data class OnlineEntity(
        val email: String,
        val isOnline: Boolean,
        val imageUri: Uri?,
        val userId: Long
    )

}
