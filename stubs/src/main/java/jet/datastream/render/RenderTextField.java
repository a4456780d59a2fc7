// Stand-in for the report engine's RenderTextField (page result model).
package jet.datastream.render;

public class RenderTextField extends Render {
}
