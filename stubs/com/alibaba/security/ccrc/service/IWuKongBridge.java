// Stand-in for the maker's security library's bridge interface: only the listener type the code names.
package com.alibaba.security.ccrc.service;

public interface IWuKongBridge {
    interface OnWuKongBridgeListener {
    }
}
