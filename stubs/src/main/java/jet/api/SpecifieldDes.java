// Stand-in for the designer API's description of one special function of a table group.
package jet.api;

public class SpecifieldDes implements Cloneable
{
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
