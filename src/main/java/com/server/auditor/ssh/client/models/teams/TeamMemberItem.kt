/*
 * Holds one team member's email, role and two status flags, and lets the item move between Android
 * components as a Parcel. writeToParcel writes the four fields in a fixed order and CREATOR reads
 * them back in that same order.
 */
package com.server.auditor.ssh.client.models.teams

import android.os.Parcel
import android.os.Parcelable

data class TeamMemberItem(
    val email: String,
    val role: String,
    val isAccessGranted: Boolean,
    val isPendingInvite: Boolean,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(role)
        // Booleans travel as ints, 1 for true and 0 for false; the reader takes any nonzero value
        // as true.
        out.writeInt(if (isAccessGranted) 1 else 0)
        out.writeInt(if (isPendingInvite) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamMemberItem> = object : Parcelable.Creator<TeamMemberItem> {
            override fun createFromParcel(parcel: Parcel): TeamMemberItem {
                // Reads must follow the write order exactly, and the !! makes a null string throw
                // rather than produce an item.
                return TeamMemberItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<TeamMemberItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
