// Stand-in for the report engine's RenderButton (page result model).
package jet.datastream.render;

public class RenderButton extends Render {
}
