// Stand-in for the Paper server API (org.bukkit), which no registry here serves: only the members
// that the plug-in and the stand-in server call.
package org.bukkit.persistence;

/** How a value is kept in a {@link PersistentDataContainer}: primitive type P, as read and written C. */
public interface PersistentDataType<P, C> {

	PersistentDataType<String, String> STRING = () -> String.class;

	Class<C> getComplexType();
}
