/*
 * Builds a tree of menu items and turns it into lines of script, where each line creates one item
 * by calling a named function. Each Menu holds its children in subMenu. The addMenuItem overloads
 * fill in defaults and all end in the eight-argument constructor. toDhtml walks the tree depth
 * first, so a child's line always comes after its parent's line. The message factory is looked up
 * from the language the first time it is needed, and it is not serialized.
 */
package jet.web.dhtml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jet.ReportEnv;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class Menu implements Serializable {

    public static final long serialVersionUID = 1000221L;

    /**
     * Type codes are written unchanged into the type argument of each generated call; addSplitLine
     * uses TYPE_SPLITLINE.
     */
    public static final int TYPE_HAS_SUBMENU = 0;
    public static final int TYPE_NORMAL  = 1;
    public static final int TYPE_CAN_CHECKED =2;
    public static final int TYPE_SPLITLINE=3;

    private String id;
    private String text;
    private String tip;
    private String icon;
    private String action;
    private int type;
    private boolean enabled;
    private boolean checked;
    private List subMenu ;
    private String language;
    /**
     * Transient, so it is null after deserialization and getMessageFactory fetches it again on the
     * next call.
     */
    private transient PropertyMessageResourcesFactory messageFactory = null;
    public Menu( )
    {
      this("EN");
    }

    public Menu( String lan )
    {
        // Only the one- and no-argument constructors set language; menus from the eight-argument
        // constructor keep it null, and that includes every item built by addMenuItem.
        this.language = lan;
        this.id = "";
        this.text = "";
        this.tip = "";
        this.icon="";
        this.action = "";
        this.type = TYPE_NORMAL;
        this.enabled = true;
        this.checked = false;
        this.subMenu = new ArrayList();
    }

    public Menu( String id, String text, String tip, String action, String icon, int type, boolean enabled, boolean checked )
    {
        // Backslashes, double quotes and single quotes in id, text, tip and action get a leading
        // backslash, so "it's" is stored as "it\'s" and fits inside quoted script strings. Icon is
        // stored as given, with null turned into "".
        this.id = id != null ?  escape(id) : "";
        this.text = text != null ? escape(text) : "";
        this.tip = tip != null ? escape(tip) : "";
        this.action = action != null ? escape(action) : "";
        this.icon = icon != null ? icon : "";
        this.type = type;
        this.enabled = enabled;
        this.checked = checked ;
        subMenu = new ArrayList();
    }

    private static String escape( String s )
    {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
    }

    public boolean isEnabled( )
    {
        return enabled;
    }

    public boolean isChecked( )
    {
        return checked;
    }


    public void addMenuItem(  Menu menu )
    {
        // The item is added as given, without the escaping that the eight-argument constructor
        // applies.
        subMenu.add( menu );
    }


    public Menu addMenuItem(  int id, String text, String tip, String action, int type )
    {
        return addMenuItem( String.valueOf(id), text, tip, action, type, false );
    }

    public Menu addMenuItem(  String id, String text, String tip, String action, int type )
    {
      return addMenuItem( id, text, tip, action, type, false );
    }

    public Menu addMenuItem(  String id, String text, String tip, String action, int type, boolean enabled )
    {
      return  addMenuItem(id,text,tip,action,type, enabled, false);
    }
    
    public Menu addMenuItem(  String id, String text, String tip, String action, String icon,int type, boolean enabled )
    {
        return  addMenuItem(id,text,tip,action,icon,type, enabled, false);
    }

    public Menu addMenuItem( String id, String text, String tip, String action, int type, boolean enabled, boolean checked )
    {
      return addMenuItem(id,text,tip,action,"",type,enabled,checked);
    }
    
    public Menu addMenuItem( String id, String text, String tip, String action, String icon,int type, boolean enabled, boolean checked )
    {
        // Every shorter overload ends here, with enabled and checked defaulting to false and icon
        // to ""; the new child is returned so the caller can add its own children to it.
        Menu menu = new Menu( id, text, tip, action, icon, type, enabled, checked );
        subMenu.add( menu );
        return menu;
    }
    
    public  void addSplitLine()
    {
        // The split line copies this menu's own enabled and checked flags rather than using fixed
        // values; its id, text, tip, action and icon are empty.
        Menu menu = new Menu( "", "", "", "", "", TYPE_SPLITLINE, enabled, checked );
        subMenu.add( menu );
    }


    public void removeMenuItem( int index )
    {
        // Later items shift down one index; an index outside 0 to size()-1 throws
        // IndexOutOfBoundsException from the list.
        subMenu.remove( index );
    }

    public int size( )
    {
        return subMenu.size();
    }

    public List getSubMenu( )
    {
        // Returns the live list, so changes made through it change this menu.
        return subMenu;
    }

    public Menu getSubMenu( int index )
    {
        return (Menu)subMenu.get(index);
    }


    public String toDhtml( String var, String function, int level )
    {
        StringBuffer buffer = new StringBuffer( 4096 );
        appendSubMenus( this, buffer, var, function, level );
        return buffer.toString();
    }


    public boolean isWebAdHoc() {
    	return ReportEnv.isWebAdHoc();
    }
    
    /**
     * Cached after the first call, so later calls return the same factory until the instance is
     * deserialized.
     */
    PropertyMessageResourcesFactory getMessageFactory()
    {
        if( messageFactory == null)
       {
           messageFactory = DHTMLToolkitImpl.getMessageFactory(language);
       }
        return messageFactory;
    }
    
    private void appendSubMenus(Menu menu, StringBuffer buffer, String var, String function, int level )
    {
            for( int i = 0; i < menu.size(); i++ )
            {
                Menu subMenu = menu.getSubMenu( i );
                // With var "m", function "f" and level 0, an enabled, unchecked child with id "1",
                // text "Open", action "go()", type 1 and no tip or icon gives
                // m1=f(m0,"1","Open","","go()","1",false,true,""); its children then give
                // m2=f(m1,...). Siblings reuse the same variable name, so each nested line must
                // come right after its parent, which the depth-first order ensures.
                buffer.append(var).append(level+1).append("=").append(function).append("(").append(var).append(level).append(",\"")
                .append(subMenu.id).append("\",\"")
                .append(subMenu.text).append("\",\"")
                .append(subMenu.tip).append("\",\"")
                .append(subMenu.action).append("\",\"")
                .append(subMenu.type).append("\",")
                .append(subMenu.checked).append(",")
                .append(subMenu.enabled).append(",\"")
                .append(subMenu.icon).append("\");")
                .append("\n");
                
                if( subMenu.size() > 0 )
                {
                    appendSubMenus( subMenu, buffer, var, function, level + 1 );
                }
            }
    }
}
