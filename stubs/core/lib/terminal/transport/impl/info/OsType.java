package core.lib.terminal.transport.impl.info;

/** Stand-in for the terminal library's host OS types (the one enum for both of its packages). */
public enum OsType {
    Unknown,
    Linux,
    Ubuntu,
    Debian,
    Raspbian,
    KdeNeon,
    CentOS,
    RedHat,
    Fedora,
    Gentoo,
    Mageia,
    Arch,
    Suse,
    MacOSX,
    FreeBSD,
    NetBSD,
    OpenBSD,
    RouterOS
}
