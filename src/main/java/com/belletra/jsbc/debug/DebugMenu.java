package com.belletra.jsbc.debug;

/** 调试菜单(MainActivity 只保留了它的字段) */
public class DebugMenu {
}
