/*
 * Declares an empty OutLineHolder interface. The nested holder classes of the same name in the
 * adapters above do not implement it.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

public interface OutLineHolder {
}
