/*
 * Carries a refused bulk call's code and message, which Gson fills from the answer's JSON, and as
 * a Parcelable it can travel inside a Bundle or Intent. writeToParcel writes the code and then the
 * message, and CREATOR reads the two strings back in that same order through the constructor, so
 * the two must always change together.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Why the account API refused a bulk call (status 400): its error code and message. */
public class BulkBadRequest implements Parcelable {

    public static final Creator<BulkBadRequest> CREATOR = new Creator<BulkBadRequest>() {
        @Override
        public BulkBadRequest createFromParcel(Parcel source) {
            // Reads the code first and the message second, the order writeToParcel writes them in.
            return new BulkBadRequest(source.readString(), source.readString());
        }

        @Override
        public BulkBadRequest[] newArray(int size) {
            return new BulkBadRequest[size];
        }
    };

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String errorMessage;

    public BulkBadRequest(String code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(errorMessage);
    }
}
