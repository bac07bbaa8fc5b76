/*
 * Declares no members; being final, it cannot be subclassed.
 */
package com.elranex.smb.adrouterclient;

public final class Constants {
}
