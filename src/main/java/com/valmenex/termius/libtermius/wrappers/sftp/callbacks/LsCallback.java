package com.valmenex.termius.libtermius.wrappers.sftp.callbacks;

import java.util.List;

/** Told the entries of a folder that was listed, or that the listing failed. */
public interface LsCallback<T> {
    void lsFinishedError();

    void lsFinishedSuccess(List<T> foundEntriesByLs);
}
