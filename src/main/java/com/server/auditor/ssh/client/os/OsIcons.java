/*
 * Maps each OsModelType.HostDialogData value to its icon drawable. The shared static Factory
 * instance is the only entry point. getOsDrawable switches over the enum and loads the matching
 * drawable resource from the given context, so the icon follows that context's theme and
 * resources. Every constant listed in the switch has its own resource. A value with no case ends
 * in an exception instead of a silent fallback icon.
 */
package com.server.auditor.ssh.client.os;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.server.auditor.ssh.client.R;

import kotlin.NoWhenBranchMatchedException;

public final class OsIcons {

    /**
     * The only instance, since Factory's constructor is private.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * A null os throws a NullPointerException when the switch reads it. A non-null value
         * always yields the drawable for its case.
         */
        public final Drawable getOsDrawable(OsModelType.HostDialogData os, Context context) {
            Drawable drawable;
            switch (os) {
                // The android value uses the local-host drawable, not a separate OS logo.
                case android:
                    drawable = context.getDrawable(R.drawable.ic_hosts_new_local);
                    break;
                case ubuntu:
                    drawable = context.getDrawable(R.drawable.ic_ubuntu);
                    break;
                case osx:
                    drawable = context.getDrawable(R.drawable.ic_macosx);
                    break;
                case redhat:
                    drawable = context.getDrawable(R.drawable.ic_redhat);
                    break;
                case centos:
                    drawable = context.getDrawable(R.drawable.ic_centos);
                    break;
                case fedora:
                    drawable = context.getDrawable(R.drawable.os_fedora);
                    break;
                case debian:
                    drawable = context.getDrawable(R.drawable.ic_debian);
                    break;
                case gentoo:
                    drawable = context.getDrawable(R.drawable.ic_gentoo);
                    break;
                case mageia:
                    drawable = context.getDrawable(R.drawable.ic_mageia);
                    break;
                case arch:
                    drawable = context.getDrawable(R.drawable.ic_arch);
                    break;
                case freebsd:
                    drawable = context.getDrawable(R.drawable.ic_freebsd);
                    break;
                case netbsd:
                    drawable = context.getDrawable(R.drawable.ic_netbsd);
                    break;
                case openbsd:
                    // openbsd is the one case that uses a circled, active-style resource instead
                    // of the plain ic_ naming.
                    drawable = context.getDrawable(R.drawable.ic_circled_openbsd_active);
                    break;
                case suse:
                    drawable = context.getDrawable(R.drawable.ic_suse);
                    break;
                case raspbian:
                    drawable = context.getDrawable(R.drawable.ic_pi);
                    break;
                case linux:
                    drawable = context.getDrawable(R.drawable.ic_linux);
                    break;
                case kde:
                    drawable = context.getDrawable(R.drawable.ic_kde_neon);
                    break;
                case routeros:
                    drawable = context.getDrawable(R.drawable.ic_routeros);
                    break;
                // none and group have their own icons, so entries that are not an operating system
                // also resolve here.
                case none:
                    drawable = context.getDrawable(R.drawable.ic_os_none);
                    break;
                case group:
                    drawable = context.getDrawable(R.drawable.ic_group);
                    break;
                default:
                    // Any enum constant without a case ends here and throws. A new value added to
                    // HostDialogData therefore needs a case here before it can be shown.
                    throw new NoWhenBranchMatchedException();
            }
            return drawable;
        }
    }
}
