/*
 * Holds the custom permission name strings for this package as compile-time constants, for code
 * that needs a permission name.
 */
package cn.com.bradevik.cloudintercom;

final public class Manifest {
    final public static class permission {
        /**
         * Unlike the other four, this name does not begin with the package prefix.
         */
        public static final String cloudintercom =
                "getui.permission.GetuiService.cn.com.bradevik.cloudintercom";
        public static final String MESSAGE =
                "cn.com.bradevik.cloudintercom.permission.MESSAGE";

        public static final String C2D_MESSAGE =
                "cn.com.bradevik.cloudintercom.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE =
                "cn.com.bradevik.cloudintercom.permission.MIPUSH_RECEIVE";

        public static final String JPUSH_MESSAGE =
                "cn.com.bradevik.cloudintercom.permission.JPUSH_MESSAGE";
    }
}
