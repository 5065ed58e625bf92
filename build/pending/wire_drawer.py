# Wires the drawer's keychain and app-lock items and the lock on start (run from the repo root),
# once keymanager/SshKeysFragment and pincode/AppLockSettings build.
p = 'src/main/java/com/server/auditor/ssh/client/navigation/SshNavigationDrawerActivity.java'
s = open(p).read()
old = '''        } else if (itemId == R.id.nav_licenses) {
            openSection(new LicensesFragment());
'''
assert old in s
s = s.replace(old, old + '''        } else if (itemId == R.id.nav_keychain) {
            openSection(new SshKeysFragment());
        } else if (itemId == R.id.nav_app_lock) {
            AppLockSettings.INSTANCE.open(this);
''')
old = '''    static void handleActivityResult('''
s = s.replace(old, '''    /** While an app lock is set, the app asks for it when it comes to the front. */
    @Override
    protected void onStart() {
        super.onStart();
        if (App.getInstance().isLockedByPin()) {
            startActivity(new Intent(this, PinScreenActivity.class).setAction(PinScreenViewModel.ACTION_UNLOCK));
        }
    }

    ''' + old, 1)
s = s.replace('import com.server.auditor.ssh.client.R;\n', '''import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.keymanager.SshKeysFragment;
import com.server.auditor.ssh.client.pincode.AppLockSettings;
import com.server.auditor.ssh.client.pincode.PinScreenActivity;
import com.server.auditor.ssh.client.pincode.PinScreenViewModel;
''', 1)
open(p, 'w').write(s)
