/*
 * A second menu tree whose nodes expose their values as public fields and keep their children in a
 * list. The addMenuItem overloads fill in defaults and end in the eight-argument constructor,
 * which passes every text value except icon through DHTMLUtil.toScriptString. The message factory
 * is looked up from the language the first time it is needed, and it is not serialized.
 */
package jet.web.dhtml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jet.server.util.nls.PropertyMessageResourcesFactory;

public class ShortCutMenu implements Serializable
{

	public static final int TYPE_HAS_SUBMENU = 0;

	public static final int TYPE_NORMAL = 1;

	public static final int TYPE_CAN_CHECKED = 2;

	public static final int TYPE_SPLITLINE = 3;

	/**
	 * TYPE_HASSUB_CLICK adds a fifth type code beyond the four shared with Menu.
	 */
	public static final int TYPE_HASSUB_CLICK = 4;

	List subMenu;

	public String id;

	public String text;

	public String action;

	public int type;

	public String tip;

	/**
	 * A true value disables the item, the reverse of Menu's enabled flag.
	 */
	public boolean disabled;

    public String checked;

    public String icon;

    private String language;
    private transient PropertyMessageResourcesFactory messageFactory = null;
	ShortCutMenu( )
	{
	   this("EN");
	}
	
	ShortCutMenu( String lan ){
	    this.language = lan;
        // The root made here is disabled, has type TYPE_HAS_SUBMENU and null id, text, action, tip
        // and icon, and has checked set to an empty string.
        this.subMenu = new ArrayList(); 
        this.id = null;
        this.text = null;
        this.action = null;
        this.type = TYPE_HAS_SUBMENU;
        this.disabled = true;
        this.tip = null;
        this.checked = "";
        this.icon = null;
		
	}

	ShortCutMenu( String id, String text, String action, String tip,
			boolean disable, int type,String checked, String icon )
	{
		this.subMenu = new ArrayList();
		this.id = DHTMLUtil.toScriptString( id );
		this.text = DHTMLUtil.toScriptString( text );
		this.action = DHTMLUtil.toScriptString( action );
		this.tip = DHTMLUtil.toScriptString( tip );
		this.disabled = disable;
		this.type = type;
        this.checked = DHTMLUtil.toScriptString(checked );
        // Icon is stored as given, without toScriptString, and language stays null for every node
        // built here.
        this.icon = icon;
	}

	
	public ShortCutMenu addMenuItem( int id, String text, String action,
			String tip, int type )
	{
		return addMenuItem( String.valueOf( id ), text, action, tip, type );
	}

	public ShortCutMenu addMenuItem( String id, String text, String action,
			String tip, int type )
	{
		return addMenuItem( id, text, action, tip, type, false );
	}

	public ShortCutMenu addMenuItem( String id, String text, String action,
			String tip, int type, boolean disable )
	{
		return addMenuItem(id,text,action,tip,type,disable,"");
	}

	public ShortCutMenu addMenuItem( String id, String text, String action,
			String tip, int type, boolean disable,String checked )
	{
	    return addMenuItem(id,text,action,tip,type,disable,checked,null);
	}
    /**
     * Shorter overloads default disable to false, checked to an empty string and icon to null.
     */
    public ShortCutMenu addMenuItem( String id, String text, String action,
            String tip, int type, boolean disable,String checked, String icon )
	{
		ShortCutMenu menu = new ShortCutMenu( id, text, action, tip, disable,
				type,checked,icon );
		subMenu.add( menu );
		return menu;
	}

	public void addSplitLine()
	{
		// Split lines are added disabled, with empty id, text, action and tip.
		this.addMenuItem("","","","",ShortCutMenu.TYPE_SPLITLINE,true);
	}
	
	public void removeMenuItem( int index )
	{
		subMenu.remove( index );
	}

	public int getSubmenuSize( )
	{
		return subMenu.size();
	}

	public List getSubMenu( )
	{
		return subMenu;
	}
	
	PropertyMessageResourcesFactory getMessageFactory()
	{
	    if( messageFactory == null) 
	   {
	       messageFactory = DHTMLToolkitImpl.getMessageFactory(language);
	   }
	    return messageFactory;
	}
}
