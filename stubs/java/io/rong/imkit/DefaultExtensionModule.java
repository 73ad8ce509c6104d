// Stand-in for the chat SDK (io.rong.imkit): the built-in input-bar module; while it is
// registered the conversation screen offers sending a location.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
