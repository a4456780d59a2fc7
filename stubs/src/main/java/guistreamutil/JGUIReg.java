/*
 * Stand-in for the designer GUI framework's registry of components read from a dialog
 * description. The server builds no dialogs; only the type is used.
 */
package guistreamutil;

public class JGUIReg {
}
