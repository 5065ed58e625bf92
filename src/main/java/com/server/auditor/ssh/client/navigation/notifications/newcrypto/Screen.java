/*
 * Defines the closed set of screens in the new-encryption flow. Each is a singleton nested
 * subclass whose createFragment builds a fresh fragment for that screen. The private constructor
 * lets only the nested classes extend Screen, and each of them has a private constructor, so the
 * nine INSTANCE objects are the only values. ScreenStack stores these objects and asks them for a
 * fragment whenever a screen must be shown. Because every call returns a new fragment, showing the
 * same screen twice yields two separate fragment objects.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

public abstract class Screen {

    public static final class ChooseScreen extends Screen {
        public static final ChooseScreen INSTANCE = new ChooseScreen();

        private ChooseScreen() {
            super();
        }

        @Override
        public ChooseFragment createFragment() {
            return new ChooseFragment();
        }
    }

    /**
     * CreateScreen builds a ScreenInfoFragment, not a fragment named after itself.
     */
    public static final class CreateScreen extends Screen {
        public static final CreateScreen INSTANCE = new CreateScreen();

        private CreateScreen() {
            super();
        }

        @Override
        public ScreenInfoFragment createFragment() {
            return new ScreenInfoFragment();
        }
    }

    public static final class ErrorScreen extends Screen {
        public static final ErrorScreen INSTANCE = new ErrorScreen();

        private ErrorScreen() {
            super();
        }

        @Override
        public ErrorFragment createFragment() {
            return new ErrorFragment();
        }
    }

    /**
     * MainScreen is the root entry that ScreenStack.resetToRoot pushes after clearing the stack.
     */
    public static final class MainScreen extends Screen {
        public static final MainScreen INSTANCE = new MainScreen();

        private MainScreen() {
            super();
        }

        @Override
        public MainFragment createFragment() {
            return new MainFragment();
        }
    }

    /**
     * OfflineScreen and OopsScreen produce the two error fragments that register themselves with
     * the activity-scoped presenter once their views exist.
     */
    public static final class OfflineScreen extends Screen {
        public static final OfflineScreen INSTANCE = new OfflineScreen();

        private OfflineScreen() {
            super();
        }

        @Override
        public OfflineErrorFragment createFragment() {
            return new OfflineErrorFragment();
        }
    }

    public static final class OopsScreen extends Screen {
        public static final OopsScreen INSTANCE = new OopsScreen();

        private OopsScreen() {
            super();
        }

        @Override
        public OopsErrorFragment createFragment() {
            return new OopsErrorFragment();
        }
    }

    public static final class RetryScreen extends Screen {
        public static final RetryScreen INSTANCE = new RetryScreen();

        private RetryScreen() {
            super();
        }

        @Override
        public RetryFragment createFragment() {
            return new RetryFragment();
        }
    }

    public static final class SubmitScreen extends Screen {
        public static final SubmitScreen INSTANCE = new SubmitScreen();

        private SubmitScreen() {
            super();
        }

        @Override
        public SubmitFragment createFragment() {
            return new SubmitFragment();
        }
    }

    public static final class WarningScreen extends Screen {
        public static final WarningScreen INSTANCE = new WarningScreen();

        private WarningScreen() {
            super();
        }

        @Override
        public WarningFragment createFragment() {
            return new WarningFragment();
        }
    }

    /**
     * Private, so no class outside Screen can extend it.
     */
    private Screen() {
    }

    /**
     * Each override narrows the return type to its concrete fragment class. Callers going through
     * Screen see only NewCryptoPresenter.ScreenFragment.
     */
    public abstract NewCryptoPresenter.ScreenFragment createFragment();
}
