package com.braveno.monarch.resources;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f090000;
        public static final int game_view_content_description = 0x7f090001;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 0x7f050000;
    }

    public static final class style {
        private style() {
        }

        public static final int BaseUnityTheme = 0x7f070000;
        public static final int UnityThemeSelector = 0x7f070001;
        public static final int UnityThemeSelector_Translucent = 0x7f070002;
    }
}
