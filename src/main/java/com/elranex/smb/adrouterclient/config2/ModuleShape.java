/*
 * Picture-area shapes; templates default to Rectangle, and only template five uses Circle.
 */
package com.elranex.smb.adrouterclient.config2;

public enum ModuleShape {
    Rectangle, Circle
}
