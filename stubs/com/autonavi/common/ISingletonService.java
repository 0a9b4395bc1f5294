// Stand-in for the maker's marker interface of single-instance services; no members are called.
package com.autonavi.common;

public interface ISingletonService {
}
