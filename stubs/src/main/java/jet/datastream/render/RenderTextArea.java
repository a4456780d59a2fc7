// Stand-in for the report engine's RenderTextArea (page result model).
package jet.datastream.render;

public class RenderTextArea extends Render {
}
