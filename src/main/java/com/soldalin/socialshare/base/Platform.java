/*
 * Enumerates the social and payment platforms, each with a display label. The nested Extra enum
 * lists the concrete operations (logins, share targets, payments); each operation names the
 * platform it belongs to through belong() and answers isSupported. getPlatform maps a label back
 * to a platform, but only for QQ, WEIXIN and SINA.
 */
package com.soldalin.socialshare.base;

public enum Platform {
    SINA("新浪微博"),
    QQ("腾讯QQ"),
    WEIXIN("微信"),
    ALI("支付宝");
    /**
     * The display label, returned by getValue and matched exactly by getPlatform.
     */
    private String value;
    Platform(String value) {
        this.value = value;
    }

    /**
     * Each constant overrides belong() to name its owning platform, and overrides isSupported to
     * return true for that platform alone, deferring every other platform to the base method.
     */
    public enum Extra {
        /**
         * Like every constant below, this one answers true only for its own platform and otherwise
         * falls through to the base isSupported, which throws.
         */
        SINA_LOGIN("微博登录") {
            @Override
            public Platform belong() {
                return Platform.SINA;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.SINA) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        SINA_SHARE("微博分享") {
            @Override
            public Platform belong() {
                return Platform.SINA;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.SINA) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        QQ_LOGIN("QQ登录") {
            @Override
            public Platform belong() {
                return Platform.QQ;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.QQ) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        QQ_FRIEND("QQ好友") {
            @Override
            public Platform belong() {
                return Platform.QQ;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.QQ) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        QQ_QZONE("QQ空间") {
            @Override
            public Platform belong() {
                return Platform.QQ;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.QQ) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        WX_LOGIN("微信登录") {
            @Override
            public Platform belong() {
                return Platform.WEIXIN;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.WEIXIN) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        WX_SESSION("微信好友") {
            @Override
            public Platform belong() {
                return Platform.WEIXIN;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.WEIXIN) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        WX_TIMELINE("微信朋友圈") {
            @Override
            public Platform belong() {
                return Platform.WEIXIN;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.WEIXIN) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        WX_FAVORITE("微信收藏") {
            @Override
            public Platform belong() {
                return Platform.WEIXIN;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.WEIXIN) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        /**
         * PAY_WX is the operation WXPayEntryActivity passes to the WeChat handler's pay call.
         */
        PAY_WX("微信支付") {
            @Override
            public Platform belong() {
                return Platform.WEIXIN;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.WEIXIN) {
                    return true;
                }
                return super.isSupported(platform);
            }
        },
        /**
         * PAY_ALI belongs to ALI, the one platform that getPlatform cannot return.
         */
        PAY_ALI("支付宝支付") {
            @Override
            public Platform belong() {
                return Platform.ALI;
            }

            @Override
            public boolean isSupported(Platform platform) {
                if (platform == Platform.ALI) {
                    return true;
                }
                return super.isSupported(platform);
            }
        };
        private String value;

        /**
         * Every constant in this enum overrides this method, so this null default is never
         * returned for a listed operation.
         */
        public Platform belong() {
            return null;
        }

        /**
         * isSupported never returns false: for example, PAY_WX.isSupported(ALI) falls through to
         * here and throws UnsupportedOperationException, and a null platform fails on
         * platform.getValue() before the exception is built.
         */
        public boolean isSupported(Platform platform) {
            throw new UnsupportedOperationException("platform " + platform.getValue() + "do not support " + valueOf());
        }

        private Extra(String value) {
            this.value = value;
        }

        /**
         * An instance method with no argument, separate from the static Enum.valueOf(String); it
         * returns the operation's label.
         */
        public String valueOf() {
            return this.value;
        }
    }

    /**
     * Compares by exact equals on the label; a null or unmatched string, including ALI's label,
     * returns null.
     */
    public static Platform getPlatform(String str) {
        if (QQ.getValue().equals(str))
            return QQ;
        if (WEIXIN.getValue().equals(str))
            return WEIXIN;
        if (SINA.getValue().equals(str))
            return SINA;
        return null;
    }

    public String getValue() {
        return this.value;
    }
}
