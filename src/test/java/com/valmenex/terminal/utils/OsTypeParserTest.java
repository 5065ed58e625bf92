package com.valmenex.terminal.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import core.lib.terminal.transport.impl.info.OsType;

/** The detection script's output (uname, then the release files on one line) read into OS types. */
public class OsTypeParserTest {

    @Test
    public void distributionIsReadFromTheReleaseIdNotFromWhatItIsLike() {
        assertEquals(OsType.Ubuntu, OsTypeParser.parseOsType(
                "Linux\n\"DISTRIB_ID=Ubuntu NAME=\"Ubuntu\" ID=ubuntu ID_LIKE=debian VERSION_ID=\"22.04\"\"\n"));
        assertEquals(OsType.CentOS, OsTypeParser.parseOsType("Linux\n\"NAME=\"CentOS Linux\" ID=\"centos\" ID_LIKE=\"rhel fedora\"\"\n"));
        assertEquals(OsType.Suse, OsTypeParser.parseOsType("Linux\n\"ID=\"opensuse-leap\" ID_LIKE=\"suse\"\"\n"));
        assertEquals(OsType.Linux, OsTypeParser.parseOsType("Linux\n\"\"\n"));
    }

    @Test
    public void otherSystemsByUnameAndUnknownOutput() {
        assertEquals(OsType.OSX, OsTypeParser.parseOsType("Darwin\n"));
        assertEquals(OsType.FreeBSD, OsTypeParser.parseOsType("FreeBSD\n"));
        assertEquals(OsType.Unknown, OsTypeParser.parseOsType("bad command name\n"));
        assertEquals(OsType.Unknown, OsTypeParser.parseOsType(null));
    }
}
