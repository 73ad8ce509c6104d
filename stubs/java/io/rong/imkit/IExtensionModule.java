// Stand-in for the chat SDK (io.rong.imkit): a module that adds tools to the chat input bar.
package io.rong.imkit;

public interface IExtensionModule {
}
