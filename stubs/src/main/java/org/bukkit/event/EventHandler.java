/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): marks a listener method for the events of its parameter's type. */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

	EventPriority priority() default EventPriority.NORMAL;
}
