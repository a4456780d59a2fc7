/*
 * Empty class that Concurrent's inner classes take as a constructor argument, always passed null.
 */
package jet.webreport.util;

class Concurrent$1
{
}
