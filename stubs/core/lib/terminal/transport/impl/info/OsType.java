package core.lib.terminal.transport.impl.info;

/**
 * Stand-in for the terminal library's host OS types (one enum for both of its packages), named as
 * the app's OsModelType names them.
 */
public enum OsType {
    Unknown,
    Linux,
    Ubuntu,
    Debian,
    Raspbian,
    Kde,
    CentOS,
    RedHat,
    Fedora,
    Gentoo,
    Mageia,
    Arch,
    Suse,
    OSX,
    FreeBSD,
    NetBSD,
    OpenBSD,
    RouterOS
}
