/*
 * TABLES pairs each table name with its own columns, and onCreate puts the five common columns in
 * front of them in one CREATE TABLE statement per table. The database stays at version 1 and
 * onUpgrade does nothing, so the schema exists only as onCreate makes it. Adapters such as
 * BaseDBAdapter name a table by one of these constants and rely on the common columns: they list
 * rows by status, find them by id_on_server and flip is_shared.
 */
package com.server.auditor.ssh.client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: one table per synced entity. Every table has the local id, the id on
 * the server, the sync status (2 marks a row deleted locally), the update time and the shared flag.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String GROUPS = "host_groups";
    public static final String HOSTS = "hosts";
    public static final String SSH_CONFIGS = "ssh_configs";
    public static final String TELNET_CONFIGS = "telnet_configs";
    public static final String IDENTITIES = "identities";
    public static final String SSH_KEYS = "ssh_keys";
    public static final String MULTI_KEYS = "multi_keys";
    public static final String PROXIES = "proxies";
    public static final String SNIPPETS = "snippets";
    public static final String SNIPPET_HOSTS = "snippet_hosts";
    public static final String TAGS = "tags";
    public static final String TAG_HOSTS = "tag_hosts";
    public static final String CHAIN_HOSTS = "chain_hosts";
    public static final String PORT_KNOCKINGS = "port_knockings";
    public static final String PF_RULES = "pf_rules";
    public static final String KNOWN_HOSTS = "known_hosts";
    public static final String LAST_CONNECTIONS = "last_connections";
    public static final String COMPLETIONS = "completions";
    public static final String SSH_CONFIG_IDENTITIES = "ssh_config_identities";
    public static final String TELNET_CONFIG_IDENTITIES = "telnet_config_identities";
    public static final String SHARED_SSH_CONFIG_IDENTITIES = "shared_ssh_config_identities";
    public static final String SHARED_TELNET_CONFIG_IDENTITIES = "shared_telnet_config_identities";

    /**
     * Each column list is spliced into the SQL as it stands. The host_ids text of chain_hosts
     * holds a chain as ChainHostsDBAdapter writes it: host ids joined by commas, e.g. "3,7,12".
     */
    private static final String[][] TABLES = {
            {GROUPS, "title TEXT, parent_group_id INTEGER, ssh_config_id INTEGER, telnet_config_id INTEGER, sharing_mode TEXT"},
            {HOSTS, "title TEXT, address TEXT, group_id INTEGER, ssh_config_id INTEGER, telnet_config_id INTEGER, os_name TEXT"},
            {SSH_CONFIGS, "port INTEGER, identity_id INTEGER, proxy_id INTEGER, startup_snippet_id INTEGER"},
            {TELNET_CONFIGS, "port INTEGER, identity_id INTEGER"},
            {IDENTITIES, "title TEXT, username TEXT, password TEXT, ssh_key_id INTEGER"},
            {SSH_KEYS, "label TEXT, passphrase TEXT, private_key TEXT, public_key TEXT"},
            {MULTI_KEYS, "label TEXT"},
            {PROXIES, "type TEXT, address TEXT, port INTEGER, identity_id INTEGER"},
            {SNIPPETS, "title TEXT, expression TEXT, close_after_run_default INTEGER NOT NULL DEFAULT 0"},
            {SNIPPET_HOSTS, "snippet_id INTEGER, host_id INTEGER"},
            {TAGS, "title TEXT"},
            {TAG_HOSTS, "tag_id INTEGER, host_id INTEGER"},
            {CHAIN_HOSTS, "ssh_config_id INTEGER, host_ids TEXT"},
            {PORT_KNOCKINGS, "title TEXT, expression TEXT, host_id INTEGER"},
            {PF_RULES, "host_id INTEGER, type TEXT, bound_address TEXT, local_port INTEGER, address TEXT, remote_port INTEGER"},
            {KNOWN_HOSTS, "hostname TEXT, public_key TEXT"},
            {LAST_CONNECTIONS, "host_id INTEGER, created_at INTEGER"},
            {COMPLETIONS, "expression TEXT, use_counter INTEGER NOT NULL DEFAULT 0, updated INTEGER NOT NULL DEFAULT 0"},
            {SSH_CONFIG_IDENTITIES, "ssh_config_id INTEGER, identity_id INTEGER"},
            {TELNET_CONFIG_IDENTITIES, "telnet_config_id INTEGER, identity_id INTEGER"},
            {SHARED_SSH_CONFIG_IDENTITIES, "ssh_config_id INTEGER, identity_id INTEGER"},
            {SHARED_TELNET_CONFIG_IDENTITIES, "telnet_config_id INTEGER, identity_id INTEGER"},
    };

    public DBHelper(Context context) {
        // The file local_data.db is opened at version 1, and onCreate runs only when that file is
        // first made.
        super(context, "local_data.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            // For tags this gives CREATE TABLE tags (_id INTEGER PRIMARY KEY AUTOINCREMENT,
            // id_on_server INTEGER, status INTEGER NOT NULL DEFAULT 0, updated_at TEXT, is_shared
            // INTEGER NOT NULL DEFAULT 0, title TEXT). AUTOINCREMENT keeps SQLite from giving a
            // deleted row's _id to a new row. Rows inserted without status or is_shared get 0.
            db.execSQL("CREATE TABLE " + table[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "id_on_server INTEGER, status INTEGER NOT NULL DEFAULT 0, updated_at TEXT, "
                    + "is_shared INTEGER NOT NULL DEFAULT 0, " + table[1] + ")");
        }
    }

    /**
     * A change to TABLES therefore reaches only databases made after it. This method, which runs
     * when the version in the constructor is raised above a database's, alters nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
