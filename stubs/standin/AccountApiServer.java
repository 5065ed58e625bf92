package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the account API (a sign-in service): a small HTTP server on this machine that
 * keeps accounts in memory. Sign-up stores the e-mail, the SRP-6a salt and verifier and the key
 * salts, after checking a token of the reCAPTCHA stand-in; log-in runs the server side of SRP-6a
 * (RFC 5054, 2048-bit group, SHA-256) and answers with an API key. An account can be marked as
 * having two-factor authentication (a code it then asks for) or a team setup pending. Five wrong
 * passwords in a row throttle the account for a minute. A logged-in account (its API key in the
 * Authorization header) lists its notifications and its team's members, runs a notification's
 * action (which retires it), sends feedback, turns on the new encryption and reads its profile
 * (plan, days left, team, two-factor and e-mail state). It changes its e-mail and its password
 * (the current password's hex proves it, as in the older log-in), turns two-factor on (with a
 * code of the TOTP secret, RFC 6238, that it hands out) and off (with a code), asks for the mail
 * that verifies its e-mail, and logs out (its API key stops working). When another device changes
 * its password (changePasswordElsewhere), the refusal of the old API key says so. Calls that name an app version below a set minimal one are
 * refused (426). A visitor sends feedback too. /help/ is the support desk's page. The bulk sync call keeps, per
 * account, the objects that its devices send (POST) and hands them back (GET).
 * Single sign-on: a Google ID token (of the Google Sign-In stand-in) tells whether its identity
 * has an account; a new one signs up with its encryption passphrase in place of a password (the
 * token in place of the reCAPTCHA), then logs in with it like any account.
 * Team trial: an account starts one as its new team's owner (fourteen days), sending the team's key
 * encrypted for the account, which each log-in of the account gets back with its team, owner flag and owner's e-mail
 * (a team set by setPlan has another owner, setTeamOwner names it, and no key here); the data shared in the team is handed out to be re-encrypted, and taken back as the
 * account's own when the trial is given up (the account then has no team). A team's invitation
 * link names the team's account. Its owner invites colleagues by e-mail with a role (they join its
 * members, not yet online) and makes two-factor authentication a must for its members or not.
 */
public final class AccountApiServer {
    private static final BigInteger N = new BigInteger("AC6BDB41324A9A9BF166DE5E1389582FAF72B6651987EE07FC3192943DB56050"
            + "A37329CBB4A099ED8193E0757767A13DD52312AB4B03310DCD7F48A9DA04FD50E8083969EDB767B0CF6095179A163AB3661A05FBD5FAAAE8"
            + "2918A9962F0B93B855F97993EC975EEAA80D740ADBF4FF747359D041D5C33EA71D281E446B14773BCA97B43A23FB801676BD207A436C6481"
            + "F1D2B9078717461A5B9D32E688F87748544523B524B0D57D5EA77A2775D2ECFA032CFBDBF52FB3786160279004E57AE6AF874E7303CE5329"
            + "9CCC041C7BC308D82A5698F3A8D0C38271AE35F8E9DBFBB694B5C803D89F7AE435DE236D525F54759B65E372FCD68EF20FA7111F9E4AFF73", 16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final BigInteger K = new BigInteger(1, hash(pad(N), pad(G)));

    private static final class Account {
        String email, srpSalt, salt, hmacSalt, apiKey, otpCode, totpSecret, pendingTotpSecret;
        BigInteger verifier;
        int userId, failures;
        long lastObjectId;
        long blockedUntil, planEnd;
        boolean teamSetupPending, newCrypto, emailVerified, verificationSent, teamTwoFactorForced;
        String plan = "free", teamName = "", owner;
        boolean teamOwner;
        String encryptedTeamKey;
        final List<JsonObject> notifications = new ArrayList<>();
        final JsonArray teamMembers = new JsonArray();
        final List<String> feedback = new ArrayList<>();
    }

    private static final class Session {
        Account account;
        BigInteger clientPublic, serverPrivate, serverPublic;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> bulkData = new HashMap<>();
    private final Set<String> usedReCaptchaTokens = new HashSet<>();
    private final List<String> visitorFeedback = new ArrayList<>();
    private final Set<String> passwordChangedKeys = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private String minimalVersion;
    private final String reCaptchaSiteKey;
    private final HttpServer server;

    public AccountApiServer(int port, String reCaptchaSiteKey) throws IOException {
        this.reCaptchaSiteKey = reCaptchaSiteKey;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v1/", this::handle);
        server.createContext("/help/", this::help);
        server.start();
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on the account's log-in asks for this two-factor code. */
    public synchronized void requireTwoFactor(String email, String code) {
        accounts.get(email).otpCode = code;
    }

    /**
     * Another device changed the account's password (to the one of these log-in salt, verifier and
     * key salts): the API key of the account's devices is refused from now on, saying so.
     */
    public synchronized void changePasswordElsewhere(String email, String srpSalt, String verifier, String salt, String hmacSalt) {
        Account account = accounts.get(email);
        account.srpSalt = srpSalt;
        account.verifier = new BigInteger(verifier, 16);
        account.salt = salt;
        account.hmacSalt = hmacSalt;
        passwordChangedKeys.add(account.apiKey);
        account.apiKey = null;
    }

    /** The account's log-in answers that its team waits to be set up, until the app says it is done. */
    public synchronized void requireTeamSetup(String email) {
        accounts.get(email).teamSetupPending = true;
    }

    public synchronized boolean isTeamSetupPending(String email) {
        return accounts.get(email).teamSetupPending;
    }

    /** The plan (and team) that the account's log-in answers with. */
    public synchronized void setPlan(String email, String plan, String teamName) {
        accounts.get(email).plan = plan;
        accounts.get(email).teamName = teamName;
    }

    /** The e-mail of the owner of the account's team: the account's own makes it the owner. */
    public synchronized void setTeamOwner(String email, String owner) {
        accounts.get(email).owner = owner;
        accounts.get(email).teamOwner = email.equals(owner);
    }

    /** The day the account's plan runs out, counted from now (negative: it has run out). */
    public synchronized void setPlanDaysLeft(String email, long days) {
        accounts.get(email).planEnd = System.currentTimeMillis() + days * 86_400_000L;
    }

    /** A notification for the account; deeplink says what it asks for, severity "medium" or "critical". */
    public synchronized void addNotification(String email, int id, String title, String deeplink, String severity) {
        JsonObject notification = new JsonObject();
        notification.addProperty("id", id);
        notification.addProperty("title", title);
        notification.addProperty("description", title);
        notification.addProperty("deeplink", deeplink);
        notification.addProperty("severity", severity);
        notification.addProperty("is_active", true);
        JsonObject action = new JsonObject();
        action.addProperty("id", 1);
        action.addProperty("title", "OK");
        JsonArray actions = new JsonArray();
        actions.add(action);
        notification.add("actions", actions);
        accounts.get(email).notifications.add(notification);
    }

    public synchronized void addTeamMember(String email, String memberEmail, boolean online) {
        addTeamMember(accounts.get(email), memberEmail, "member", online);
    }

    private static JsonObject addTeamMember(Account account, String memberEmail, String role, boolean online) {
        JsonObject member = new JsonObject();
        member.addProperty("id", account.teamMembers.size() + 1);
        member.addProperty("email", memberEmail);
        member.addProperty("user_id", 1000 + account.teamMembers.size());
        member.addProperty("type", role);
        member.addProperty("is_online", online);
        account.teamMembers.add(member);
        return member;
    }

    /** The e-mail and role of each member of the account's team, as "e-mail role". */
    public synchronized List<String> getTeamMembers(String email) {
        List<String> members = new ArrayList<>();
        for (JsonElement member : accounts.get(email).teamMembers) {
            members.add(text(member.getAsJsonObject(), "email") + " " + text(member.getAsJsonObject(), "type"));
        }
        return members;
    }

    public synchronized boolean isTeamTwoFactorForced(String email) {
        return accounts.get(email).teamTwoFactorForced;
    }

    /** The feedback that the account sent, or with a null e-mail, that visitors sent. */
    public synchronized List<String> getFeedback(String email) {
        return new ArrayList<>(email == null ? visitorFeedback : accounts.get(email).feedback);
    }

    /** From now on, calls that name an app version below this one are refused (426) with it. */
    public synchronized void setMinimalVersion(String version) {
        minimalVersion = version;
    }

    /** Whether a dotted version comes before another ("5.6.3" before "5.10"); a missing part counts as 0. */
    private static boolean isBefore(String version, String other) {
        String[] a = version.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    public synchronized boolean isNewCryptoEnabled(String email) {
        return accounts.get(email).newCrypto;
    }

    /** Whether the account asked for the mail that verifies its e-mail. */
    public synchronized boolean isVerificationSent(String email) {
        return accounts.get(email).verificationSent;
    }

    /** The TOTP code (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) of a base32 secret at a time, as an authenticator app shows it. */
    public static String totp(String base32Secret, long timeMillis) {
        try {
            byte[] key = decodeBase32(base32Secret);
            byte[] counter = BigInteger.valueOf(timeMillis / 30_000).toByteArray();
            byte[] message = new byte[8];
            System.arraycopy(counter, Math.max(0, counter.length - 8), message, 8 - Math.min(8, counter.length), Math.min(8, counter.length));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(message);
            int offset = h[h.length - 1] & 0xf;
            int binary = ((h[offset] & 0x7f) << 24) | ((h[offset + 1] & 0xff) << 16) | ((h[offset + 2] & 0xff) << 8) | (h[offset + 3] & 0xff);
            return String.format("%06d", binary % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isTotpValid(String base32Secret, String code) {
        long now = System.currentTimeMillis();
        for (long step = -1; step <= 1; step++) {
            if (totp(base32Secret, now + step * 30_000).equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private static byte[] decodeBase32(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out.write(buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    /** The account's answer to a call that asks for its current password and, with two-factor on, a code. */
    private int checkPasswordAndCode(Account account, JsonObject body, String field, JsonObject answer) throws GeneralSecurityException {
        if (isThrottled(account, answer)) {
            return 429;
        }
        String password = text(body, "password");
        if (password == null || !isPassword(account, password)) {
            wrongPassword(account, answer);
            error(answer, 400, "invalid_password", "The password is not correct.");
            answer.addProperty(field, "The password is not correct.");
            return 400;
        }
        if (!isCodeValid(account, text(body, "otp_token"))) {
            return error(answer, 403, "otp_required", "Enter the code of your two-factor authentication app.");
        }
        return 200;
    }

    private static boolean isCodeValid(Account account, String code) {
        if (account.otpCode != null) {
            return account.otpCode.equals(code);
        }
        return account.totpSecret == null || (code != null && isTotpValid(account.totpSecret, code));
    }

    private static boolean isPassword(Account account, String passwordHex) throws GeneralSecurityException {
        byte[] salt = decodeHex(account.srpSalt);
        PBEKeySpec spec = new PBEKeySpec(passwordHex.toCharArray(), salt, 100_000, 256);
        byte[] stretched = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return G.modPow(new BigInteger(1, hash(salt, stretched)), N).equals(account.verifier);
    }

    private int changeEmail(Account account, JsonObject body, JsonObject answer) throws GeneralSecurityException {
        String email = text(body, "email");
        if (!isEmail(email)) {
            error(answer, 400, "invalid_email", "Enter a valid e-mail address.");
            answer.addProperty("email", "Enter a valid e-mail address.");
            return 400;
        }
        if (accounts.containsKey(email)) {
            error(answer, 400, "user_exists", "An account with this e-mail already exists.");
            answer.addProperty("email", "An account with this e-mail already exists.");
            return 400;
        }
        int status = checkPasswordAndCode(account, body, "password", answer);
        if (status != 200) {
            return status;
        }
        accounts.remove(account.email);
        JsonObject data = bulkData.remove(account.email);
        if (data != null) {
            bulkData.put(email, data);
        }
        account.email = email;
        account.emailVerified = false;
        accounts.put(email, account);
        answer.addProperty("email", email);
        return 200;
    }

    private int changePassword(Account account, JsonObject body, JsonObject answer) throws GeneralSecurityException {
        int status = checkPasswordAndCode(account, body, "password", answer);
        if (status != 200) {
            return status;
        }
        account.srpSalt = text(body, "srp_salt");
        account.verifier = new BigInteger(text(body, "verifier"), 16);
        account.salt = text(body, "salt");
        account.hmacSalt = text(body, "hmac_salt");
        return 200;
    }

    /** Turning two-factor on: the first call hands out a new secret, the second enables it with a code of that secret. */
    private int enableTwoFactor(Account account, JsonObject body, JsonObject answer) {
        String code = text(body, "otp_token");
        if (code == null) {
            StringBuilder secret = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                secret.append(BASE32.charAt(random.nextInt(32)));
            }
            account.pendingTotpSecret = secret.toString();
            answer.addProperty("secret", account.pendingTotpSecret);
            return 200;
        }
        if (account.pendingTotpSecret == null || !isTotpValid(account.pendingTotpSecret, code)) {
            return error(answer, 400, "invalid_otp", "The code is not correct.");
        }
        account.totpSecret = account.pendingTotpSecret;
        account.pendingTotpSecret = null;
        return 200;
    }

    private int disableTwoFactor(Account account, JsonObject body, JsonObject answer) {
        if (account.totpSecret == null && account.otpCode == null) {
            return error(answer, 400, "two_factor_off", "Two-factor authentication is off.");
        }
        if (!isCodeValid(account, text(body, "otp_token"))) {
            return error(answer, 400, "invalid_otp", "The code is not correct.");
        }
        account.totpSecret = null;
        account.otpCode = null;
        return 200;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        JsonObject answer = new JsonObject();
        int status;
        try {
            String path = exchange.getRequestURI().getPath();
            Account caller = authorized(exchange.getRequestHeaders().getFirst("Authorization"));
            String version = exchange.getRequestHeaders().getFirst("X-App-Version");
            if (caller == null && !path.startsWith("/api/v1/signup/") && !path.startsWith("/api/v1/login/")
                    && !path.startsWith("/api/v1/password/") && !path.startsWith("/api/v1/sso/") && !path.equals("/api/v1/feedback/")) {
                String header = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
                status = passwordChangedKeys.contains(header.substring(header.lastIndexOf(':') + 1))
                        ? error(answer, 401, "password_changed", "The password was changed on another device.")
                        : error(answer, 401, "not_authenticated", "Log in first.");
            } else if (version != null && minimalVersion != null && isBefore(version, minimalVersion)) {
                answer.addProperty("minimal_version", minimalVersion);
                status = error(answer, 426, "outdated_version", "This version of the app is no longer supported.");
            } else if (path.matches("/api/v1/notifications/\\d+/action/")) {
                int id = Integer.parseInt(path.split("/")[4]);
                status = caller.notifications.removeIf(n -> n.get("id").getAsInt() == id) ? 200 : error(answer, 404, "not_found", "Not found.");
            } else switch (path) {
                case "/api/v1/notifications/": status = 200;
                    JsonArray list = new JsonArray();
                    caller.notifications.forEach(list::add);
                    answer.add("results", list); break;
                case "/api/v1/team/members/": status = 200;
                    answer.addProperty("team_name", caller.teamName);
                    answer.addProperty("count", caller.teamMembers.size());
                    answer.add("results", caller.teamMembers); break;
                case "/api/v1/feedback/":
                    String text = text(body, "text");
                    if (text == null || text.trim().isEmpty()) {
                        status = error(answer, 400, "empty_feedback", "Write some feedback first.");
                    } else {
                        (caller == null ? visitorFeedback : caller.feedback).add(text);
                        status = 201;
                    }
                    break;
                case "/api/v1/account/new-crypto/": status = 200;
                    caller.newCrypto = true;
                    answer.addProperty("new_crypto_enabled", true); break;
                case "/api/v1/account/profile/": status = 200;
                    answer.addProperty("email", caller.email);
                    answer.addProperty("plan_type", caller.plan);
                    answer.addProperty("expiring_days", expiringDays(caller));
                    answer.addProperty("team_name", caller.teamName);
                    answer.addProperty("expired_screen_type", expiredScreenType(caller));
                    answer.addProperty("two_factor_enabled", caller.totpSecret != null || caller.otpCode != null);
                    answer.addProperty("email_verified", caller.emailVerified); break;
                case "/api/v1/account/change-email/": status = changeEmail(caller, body, answer); break;
                case "/api/v1/account/change-password/": status = changePassword(caller, body, answer); break;
                case "/api/v1/account/2fa/enable/": status = enableTwoFactor(caller, body, answer); break;
                case "/api/v1/account/2fa/disable/": status = disableTwoFactor(caller, body, answer); break;
                case "/api/v1/account/verify-email/": status = 200;
                    caller.verificationSent = true; break;
                case "/api/v1/logout/": status = 200;
                    caller.apiKey = null; break;
                case "/api/v1/signup/": status = signUp(body, answer); break;
                case "/api/v1/login/session/": status = startSession(body, answer); break;
                case "/api/v1/login/": status = login(body, answer); break;
                case "/api/v1/login/legacy/": status = legacyLogin(body, answer); break;
                case "/api/v1/password/reset/": status = isEmail(text(body, "email")) ? 200 : error(answer, 400, "invalid_email", "Enter a valid e-mail address."); break;
                case "/api/v1/terminal/bulk/": status = bulk(exchange, body, answer); break;
                case "/api/v1/sso/": status = singleSignOn(body, answer); break;
                case "/api/v1/team/invitation-link/":
                    if (caller.teamName.isEmpty()) {
                        status = error(answer, 400, "no_team", "The account has no team.");
                    } else {
                        status = 200;
                        answer.addProperty("link", getUrl() + "invite/" + Integer.toHexString(caller.userId) + "/");
                    }
                    break;
                case "/api/v1/team/trial/": status = createTeamTrial(caller, body, answer); break;
                case "/api/v1/team/setup/": status = 200;
                    caller.teamSetupPending = false; break;
                case "/api/v1/team/invite/": status = inviteTeamMember(caller, body, answer); break;
                case "/api/v1/team/forced-2fa/":
                    if (caller.teamName.isEmpty()) {
                        status = error(answer, 400, "no_team", "The account has no team.");
                    } else {
                        status = 200;
                        caller.teamTwoFactorForced = body.get("enabled").getAsBoolean();
                        answer.addProperty("enabled", caller.teamTwoFactorForced);
                    }
                    break;
                case "/api/v1/team/trial/deactivate/": status = deactivateTeamTrial(exchange, caller, body, answer); break;
                default: status = error(answer, 404, "not_found", "Not found.");
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            status = error(answer, 400, "bad_request", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The support desk's help page. */
    private void help(HttpExchange exchange) throws IOException {
        byte[] page = "<html><body><h1>Help</h1><p>Answers to common questions.</p></body></html>".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    private int signUp(JsonObject body, JsonObject answer) throws GeneralSecurityException {
        String email = text(body, "email");
        if (!isIdentityTokenValid(body) && !isReCaptchaTokenValid(text(body, "recaptcha_token"))) {
            return error(answer, 400, "invalid_recaptcha", "The reCAPTCHA check failed.");
        }
        if (!isEmail(email)) {
            return error(answer, 400, "invalid_email", "Enter a valid e-mail address.");
        }
        if (accounts.containsKey(email)) {
            return error(answer, 400, "user_exists", "An account with this e-mail already exists.");
        }
        Account account = new Account();
        account.email = email;
        account.srpSalt = text(body, "srp_salt");
        account.verifier = new BigInteger(text(body, "verifier"), 16);
        account.salt = text(body, "salt");
        account.hmacSalt = text(body, "hmac_salt");
        account.userId = accounts.size() + 1;
        accounts.put(email, account);
        return 201;
    }

    /** A Google identity's first step: whether it signs up (no account yet) or signs in with its passphrase. */
    private int singleSignOn(JsonObject body, JsonObject answer) {
        if (!isIdentityTokenValid(body)) {
            return error(answer, 401, "invalid_token", "The sign-in token is not valid.");
        }
        answer.addProperty("sign_up_required", !accounts.containsKey(text(body, "email")));
        answer.addProperty("is_trial_created", false);
        return 200;
    }

    /** An SSO call's token (under "token", or "recaptcha_token" at sign-up) is Google's ID token for its e-mail. */
    private static boolean isIdentityTokenValid(JsonObject body) {
        String token = body.has("token") ? text(body, "token") : text(body, "recaptcha_token");
        String email = text(body, "email");
        return email != null && email.equals(com.google.android.gms.auth.api.signin.GoogleSignInClient.emailOf(token));
    }

    private int startSession(JsonObject body, JsonObject answer) {
        Account account = accounts.get(text(body, "email"));
        if (account == null) {
            return error(answer, 401, "invalid_credentials", "Invalid e-mail or password.");
        }
        if (isThrottled(account, answer)) {
            return 429;
        }
        Session session = new Session();
        session.account = account;
        session.clientPublic = new BigInteger(text(body, "client_public"), 16);
        if (session.clientPublic.mod(N).signum() == 0) {
            return error(answer, 400, "bad_request", "Invalid client public value.");
        }
        session.serverPrivate = new BigInteger(256, random);
        session.serverPublic = K.multiply(account.verifier).add(G.modPow(session.serverPrivate, N)).mod(N);
        String id = UUID.randomUUID().toString();
        sessions.put(id, session);
        answer.addProperty("session_id", id);
        answer.addProperty("salt", account.srpSalt);
        answer.addProperty("server_public", session.serverPublic.toString(16));
        return 200;
    }

    private int login(JsonObject body, JsonObject answer) {
        Session session = sessions.remove(text(body, "session_id"));
        if (session == null) {
            return error(answer, 401, "invalid_credentials", "The log-in session has expired.");
        }
        byte[] a = pad(session.clientPublic), b = pad(session.serverPublic);
        BigInteger u = new BigInteger(1, hash(a, b));
        BigInteger secret = session.clientPublic.multiply(session.account.verifier.modPow(u, N)).modPow(session.serverPrivate, N);
        byte[] sessionKey = hash(pad(secret));
        byte[] expected = hash(a, b, sessionKey);
        if (!MessageDigest.isEqual(expected, decodeHex(text(body, "client_proof")))) {
            return wrongPassword(session.account, answer);
        }
        int status = loggedIn(session.account, text(body, "otp_token"), answer);
        if (status == 200) {
            answer.addProperty("server_proof", hex(hash(a, expected, sessionKey)));
        }
        return status;
    }

    /** The older scheme: the password's hex arrives, and its verifier is computed here. */
    private int legacyLogin(JsonObject body, JsonObject answer) throws GeneralSecurityException {
        Account account = accounts.get(text(body, "email"));
        if (account == null) {
            return error(answer, 401, "invalid_credentials", "Invalid e-mail or password.");
        }
        if (isThrottled(account, answer)) {
            return 429;
        }
        if (!isPassword(account, text(body, "password"))) {
            return wrongPassword(account, answer);
        }
        return loggedIn(account, text(body, "otp_token"), answer);
    }

    private int loggedIn(Account account, String otpToken, JsonObject answer) {
        account.failures = 0;
        if (!isCodeValid(account, otpToken)) {
            return error(answer, 403, "otp_required", "Enter the code of your two-factor authentication app.");
        }
        if (account.apiKey == null) {
            account.apiKey = hex(hash(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)));
        }
        JsonObject apiKey = new JsonObject();
        apiKey.addProperty("username", account.email);
        apiKey.addProperty("key", account.apiKey);
        apiKey.addProperty("salt", account.salt);
        apiKey.addProperty("hmac_salt", account.hmacSalt);
        JsonObject plan = new JsonObject();
        plan.addProperty("plan_type", account.plan);
        plan.addProperty("user_id", account.userId);
        plan.addProperty("expired_screen_type", expiredScreenType(account));
        plan.addProperty("expiring_days", expiringDays(account));
        JsonObject bulk = new JsonObject();
        bulk.add("account", plan);
        if (!account.teamName.isEmpty()) {
            JsonObject team = new JsonObject();
            team.addProperty("name", account.teamName);
            team.addProperty("is_owner", account.teamOwner);
            team.addProperty("owner", account.owner);
            team.addProperty("encrypted_key", account.encryptedTeamKey);
            bulk.add("team", team);
        }
        answer.add("api_key", apiKey);
        answer.add("bulk_account", bulk);
        answer.addProperty("team_setup_required", account.teamSetupPending);
        return 200;
    }

    /** Days until the account's plan runs out, counting the day it ends (negative once it has); 0 for a plan with no end. */
    private long expiringDays(Account account) {
        long left = account.planEnd - System.currentTimeMillis();
        return account.planEnd == 0 ? 0 : left > 0 ? Math.floorDiv(left + 86_399_999L, 86_400_000L) : Math.floorDiv(left - 1, 86_400_000L);
    }

    /**
     * The screen for the account's plan once the end set for it (setPlanDaysLeft) has passed: a
     * trial's plans, a team trial's owner (without members and shared groups, or with), a team's
     * owner, a team's or team trial's member; null while the plan runs or has no end.
     */
    private String expiredScreenType(Account account) {
        if (account.planEnd == 0 || account.planEnd > System.currentTimeMillis()) {
            return null;
        }
        if (account.plan.startsWith("team") && !account.teamOwner) {
            return "TEAM_MEMBER";
        }
        JsonObject data = bulkData.getOrDefault(account.email, new JsonObject());
        boolean shared = data.has("group_set") && data.getAsJsonArray("group_set").asList().stream()
                .anyMatch(group -> "true".equals(text(group.getAsJsonObject(), "is_shared")));
        switch (account.plan) {
            case "trial": return "TRIAL";
            case "team_trial": return account.teamMembers.size() == 0 && !shared ? "TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS" : "TRIAL_TEAM_OWNER";
            case "team": return "TEAM_OWNER";
            default: return null;
        }
    }

    private Account authorized(String header) {
        if (header == null || !header.startsWith("ApiKey ") || header.indexOf(':') < 0) {
            return null;
        }
        Account account = accounts.get(header.substring(7, header.lastIndexOf(':')));
        String key = header.substring(header.lastIndexOf(':') + 1);
        return account != null && key.equals(account.apiKey) ? account : null;
    }

    /**
     * The account's objects, set by set ("host_set", ..., and "delete_set"), with the server's time
     * under "now". A POST is a device's changes: an object with an id replaces the one of that id,
     * one without an id (or id 0) gets the next free id, and the ids in its "delete_set" are taken
     * out of the sets and added to the kept "delete_set"; its answer is the objects sent, with their
     * ids. Shared objects need an account with a team.
     */
    private int bulk(HttpExchange exchange, JsonObject body, JsonObject answer) {
        Account account = authorized(exchange.getRequestHeaders().getFirst("Authorization"));
        if (account == null) {
            return error(answer, 401, "not_authenticated", "Invalid API key.");
        }
        answer.addProperty("now", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        JsonObject data = bulkData.computeIfAbsent(account.email, email -> new JsonObject());
        if (!"POST".equals(exchange.getRequestMethod())) {
            for (Map.Entry<String, JsonElement> set : data.entrySet()) {
                answer.add(set.getKey(), set.getValue());
            }
            return 200;
        }
        for (Map.Entry<String, JsonElement> set : body.entrySet()) {
            if (set.getValue().isJsonArray()) {
                for (JsonElement object : set.getValue().getAsJsonArray()) {
                    if (object.isJsonObject() && "true".equals(text(object.getAsJsonObject(), "is_shared")) && account.teamName.isEmpty()) {
                        return error(answer, 400, "bad_request", "User does not have permission to create shared data.");
                    }
                }
            }
        }
        JsonObject deleted = body.has("delete_set") ? body.getAsJsonObject("delete_set") : new JsonObject();
        JsonObject keptDeleted = data.has("delete_set") ? data.getAsJsonObject("delete_set") : new JsonObject();
        data.add("delete_set", keptDeleted);
        for (Map.Entry<String, JsonElement> set : body.entrySet()) {
            if (!set.getKey().endsWith("_set") || !set.getValue().isJsonArray()) {
                continue;
            }
            JsonArray kept = data.has(set.getKey()) ? data.getAsJsonArray(set.getKey()) : new JsonArray();
            for (JsonElement sent : set.getValue().getAsJsonArray()) {
                JsonObject object = sent.getAsJsonObject();
                long id = object.has("id") ? object.get("id").getAsLong() : 0;
                if (id == 0) {
                    object.addProperty("id", ++account.lastObjectId);
                } else {
                    account.lastObjectId = Math.max(account.lastObjectId, id);
                    removeObject(kept, id);
                }
                kept.add(object);
            }
            data.add(set.getKey(), kept);
            answer.add(set.getKey(), set.getValue());
        }
        for (Map.Entry<String, JsonElement> set : deleted.entrySet()) {
            JsonArray keptIds = keptDeleted.has(set.getKey()) ? keptDeleted.getAsJsonArray(set.getKey()) : new JsonArray();
            for (JsonElement id : set.getValue().getAsJsonArray()) {
                if (data.has(set.getKey())) {
                    removeObject(data.getAsJsonArray(set.getKey()), id.getAsLong());
                }
                keptIds.add(id);
            }
            keptDeleted.add(set.getKey(), keptIds);
        }
        answer.add("delete_set", deleted);
        return 201;
    }

    /** Adds the invited colleague to the team's members, once per e-mail. */
    private static int inviteTeamMember(Account caller, JsonObject body, JsonObject answer) {
        String email = text(body, "email");
        if (caller.teamName.isEmpty()) {
            return error(answer, 400, "no_team", "The account has no team.");
        }
        if (!isEmail(email)) {
            return error(answer, 400, "invalid_email", "Enter a valid e-mail address.");
        }
        for (JsonElement member : caller.teamMembers) {
            if (email.equalsIgnoreCase(text(member.getAsJsonObject(), "email"))) {
                return error(answer, 400, "already_invited", "This colleague is invited already.");
            }
        }
        answer.add("member", addTeamMember(caller, email, text(body, "role").toLowerCase(Locale.ROOT), false));
        return 201;
    }

    /** Makes the account the owner of a new team on a fourteen-day trial, named as asked. */
    private int createTeamTrial(Account caller, JsonObject body, JsonObject answer) {
        String name = text(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return error(answer, 400, "invalid_name", "Name the team.");
        }
        if (!caller.teamName.isEmpty()) {
            return error(answer, 400, "team_exists", "The account already has a team.");
        }
        caller.teamName = name.trim();
        caller.teamOwner = true;
        caller.owner = caller.email;
        caller.encryptedTeamKey = text(body, "encrypted_team_key");
        caller.plan = "team_trial";
        caller.planEnd = System.currentTimeMillis() + 14 * 86_400_000L;
        answer.addProperty("team_name", caller.teamName);
        answer.addProperty("owner", caller.email);
        answer.addProperty("plan_type", caller.plan);
        answer.addProperty("expiring_days", 14);
        return 201;
    }

    /**
     * GET: the objects shared in the account's team, by bulk set. POST: gives the team trial up; the
     * objects sent (the shared ones, now encrypted as the account's own) replace theirs, and the
     * account is answered as a personal premium one without a team.
     */
    private int deactivateTeamTrial(HttpExchange exchange, Account caller, JsonObject body, JsonObject answer) {
        JsonObject data = bulkData.computeIfAbsent(caller.email, email -> new JsonObject());
        if (!"POST".equals(exchange.getRequestMethod())) {
            for (Map.Entry<String, JsonElement> set : data.entrySet()) {
                if (set.getValue().isJsonArray()) {
                    JsonArray shared = new JsonArray();
                    set.getValue().getAsJsonArray().forEach(o -> {
                        if ("true".equals(text(o.getAsJsonObject(), "is_shared"))) shared.add(o);
                    });
                    answer.add(set.getKey(), shared);
                }
            }
            return 200;
        }
        if (caller.teamName.isEmpty()) {
            return error(answer, 400, "no_team", "The account has no team.");
        }
        for (Map.Entry<String, JsonElement> set : body.getAsJsonObject("terminal_objects").entrySet()) {
            JsonArray kept = data.has(set.getKey()) ? data.getAsJsonArray(set.getKey()) : new JsonArray();
            for (JsonElement object : set.getValue().getAsJsonArray()) {
                removeObject(kept, object.getAsJsonObject().get("id").getAsLong());
                kept.add(object);
            }
            data.add(set.getKey(), kept);
        }
        caller.plan = "premium";
        caller.teamName = "";
        caller.teamOwner = false;
        caller.owner = null;
        caller.encryptedTeamKey = null;
        while (caller.teamMembers.size() > 0) {
            caller.teamMembers.remove(0);
        }
        JsonObject account = new JsonObject();
        account.addProperty("plan_type", caller.plan);
        account.addProperty("now", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        account.addProperty("user_type", "personal");
        account.addProperty("pro_mode", true);
        JsonObject features = new JsonObject();
        features.addProperty("show_create_team_promotions", true);
        account.add("authorized_features", features);
        JsonObject bulkAccount = new JsonObject();
        bulkAccount.add("account", account);
        answer.add("bulk_account", bulkAccount);
        return 200;
    }

    private static void removeObject(JsonArray set, long id) {
        for (int i = set.size() - 1; i >= 0; i--) {
            JsonObject object = set.get(i).getAsJsonObject();
            if (object.has("id") && object.get("id").getAsLong() == id) {
                set.remove(i);
            }
        }
    }

    private int wrongPassword(Account account, JsonObject answer) {
        if (++account.failures >= 5) {
            account.failures = 0;
            account.blockedUntil = System.currentTimeMillis() + 60_000;
        }
        return error(answer, 401, "invalid_credentials", "Invalid e-mail or password.");
    }

    private boolean isThrottled(Account account, JsonObject answer) {
        long left = account.blockedUntil - System.currentTimeMillis();
        if (left <= 0) {
            return false;
        }
        error(answer, 429, "throttled", "Too many attempts.");
        answer.addProperty("wait", (int) ((left + 999) / 1000));
        return true;
    }

    /** A reCAPTCHA stand-in token: a nonce, a dot, and HMAC-SHA256 of the nonce under the site key; each is good once. */
    private boolean isReCaptchaTokenValid(String token) throws GeneralSecurityException {
        int dot = token == null ? -1 : token.indexOf('.');
        if (dot < 0 || !usedReCaptchaTokens.add(token)) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(reCaptchaSiteKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] expected = mac.doFinal(token.substring(0, dot).getBytes(StandardCharsets.UTF_8));
        return MessageDigest.isEqual(expected, decodeHex(token.substring(dot + 1)));
    }

    private static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static int error(JsonObject answer, int status, String code, String message) {
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return status;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static byte[] pad(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] padded = new byte[256];
        int length = Math.min(bytes.length, 256);
        System.arraycopy(bytes, bytes.length - length, padded, 256 - length, length);
        return padded;
    }

    private static byte[] hash(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static byte[] decodeHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
