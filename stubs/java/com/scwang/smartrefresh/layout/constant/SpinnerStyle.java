// Stand-in for SmartRefreshLayout's SpinnerStyle: Translate, the header/footer moves with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
