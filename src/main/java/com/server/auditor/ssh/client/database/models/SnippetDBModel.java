/*
 * Holds a snippet's title, script and close-after-run flag in ContentValues, and crosses a Parcel
 * by writing those values as one Parcelable and reading them back into a new model.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/** A snippet: a titled script, and whether the terminal closes after running it. */
public class SnippetDBModel extends BaseDBModel implements Parcelable {

    public static final Creator<SnippetDBModel> CREATOR = new Creator<SnippetDBModel>() {
        @Override
        public SnippetDBModel createFromParcel(Parcel source) {
            // Reads back the ContentValues that writeToParcel wrote, using their class's loader,
            // so every column that was set, _id included, comes back.
            return new SnippetDBModel(source.readParcelable(ContentValues.class.getClassLoader()));
        }

        @Override
        public SnippetDBModel[] newArray(int size) {
            return new SnippetDBModel[size];
        }
    };

    public SnippetDBModel(ContentValues values) {
        super(values);
    }

    public SnippetDBModel(String title, String script, boolean closeAfterRunDefault) {
        super(new ContentValues());
        values.put("title", title);
        // The script is stored in the expression column, which getExpression reads.
        values.put("expression", script);
        values.put("close_after_run_default", closeAfterRunDefault);
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public String getExpression() {
        return values.getAsString("expression");
    }

    public boolean getCloseAfterRunDefault() {
        // False when the column is absent, since getBoolean treats null as false.
        return getBoolean("close_after_run_default");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(values, flags);
    }
}
