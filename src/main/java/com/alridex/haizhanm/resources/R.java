package com.alridex.haizhanm.resources;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131165438;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131624007;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131689480;
        public static final int AppTheme = 2131689481;
    }

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 2131820545;
    }
}
