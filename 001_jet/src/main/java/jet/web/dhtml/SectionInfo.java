/*
 * Mutable holder for one section's layout state while a report is written out as HTML: its ids and
 * nesting, its visibility and expand flags, its output positions, and the group and subreport it
 * comes from. It has no logic of its own; every field starts at 0, false or null and changes only
 * through its setters.
 */
package jet.web.dhtml;

import jet.datastream.DSGroup;
import jet.datastream.DSSubReport;

public class SectionInfo
{
    private String dsid; //对应报表模型中的SubReport名字
	/**
	 * index, parentIndex, level and groupLevel are stored independently, and no setter checks that
	 * they agree with one another.
	 */
	private int index;
	private int type;
	private int level;
	private int groupLevel;
    private int groupIndex;
	private int parentIndex;
	private boolean visible;
	private boolean expand;
    private boolean expandWithHeader;	// 表格模式下标记该区块的header区域或者footer区域是否可显示的
	private boolean tileDetailSection;
	private boolean show;
	private boolean showParent;

	private boolean horizontal;	// 当前subreport的排列方式

	private int curY; // 表格模式下标记当前已处理的html(x)
	private int curX; // 表格模式下当前表格模板上的x位置
	/**
	 * x and y are kept separate from curX and curY; each pair has its own setters, and setting one
	 * never changes the other.
	 */
	private int y;
	private int x;

    private DSGroup group;
	/**
	 * 该区域当前竖向输出到的位置
	 * @return
	 */
	public int getCurY()
	{
		return this.curY;
	}
	
	public void setCurY( int y )
	{
		// The parameter y hides the field y, so this sets curY alone and leaves the field y as it
		// was.
		this.curY = y;
	}

	public boolean isExpand()
	{
		return expand;
	}

	public void setExpand( boolean b )
	{
		expand = b;
	}

    /**
     *
     * @return 分组区域对应的组编号
     */
    public int getGroupIndex()
    {
        return groupIndex;
    }

    /**
     *
     * @param i 分组区域对应的组编号
     */
    public void setGroupIndex(int i)
    {
        this.groupIndex = i;
    }

	public int getIndex()
	{
		return index;
	}

	public void setIndex( int i )
	{
		index = i;
	}

	public boolean isShow()
	{
		return show;
	}

	public void setShow( boolean b )
	{
		show = b;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel( int i )
	{
		level = i;
	}

	public int getParentIndex()
	{
		return parentIndex;
	}

	public void setParentIndex( int i )
	{
		parentIndex = i;
	}

	public int getType()
	{
		return type;
	}

	public void setType( int i )
	{
		type = i;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible( boolean b )
	{
		visible = b;
	}

	public int getY( )
	{
		return y;
	}

	public void setY( int y )
	{
		// this is needed because the parameter hides the field; without it the assignment would
		// change only the parameter.
		this.y = y;
	}
	

	

	public boolean isShowParent()
	{
		return showParent;
	}

	public void setShowParent( boolean b )
	{
		showParent = b;
	}
	
	/**
	 * 该区域对应的数据集的name
	 * @return
	 */
	public String getDsid()
	{
		return dsid;
	}
	
	public void setDsid( String value )
	{
		dsid = value;
	}
	
	
	/**
	 * 分组或者regsection对应的SubReport
	 * @return
	 */
	public DSSubReport getSubrpt()
	{
		return subrpt;
	}
	
	
	public void setSubrpt( DSSubReport value )
	{
		this.subrpt = value;
	}
	
	public void setHorizontal( boolean value )
	{
		horizontal = value;
	}
	
	public boolean isHorizontal()
	{
		return horizontal;
	}

	/**
	 * 该区域当前横向输出到的位置
	 * @return
	 */
	public int getX()
	{
		return x;
	}

	public void setX( int x )
	{
		this.x = x;
	}
	
	public int getCurX()
	{
		return curX;
	}
	
	public void setCurX( int x )
	{
		// As in setCurY, the parameter x hides the field x, and only curX is set.
		this.curX = x;
	}

	/**
	 * 区块头尾是否同时展开
	 * @return
	 */
    public boolean isExpandWithHeader()
    {
        return expandWithHeader;
    }
    
    /**
     * 设置区块头尾是否同时展开
     * @param b
     */
    public void setExpandWithHeader( boolean b )
    {
        expandWithHeader = b;
    }

	/**
	 * 是否是表格模板上的详细区，是否需要在html表格中转换同一数据集的sibling区块
	 * @return
	 */
	public boolean isTileDetailSection()
	{
		return tileDetailSection;
	}
	
	public void setTileDetailSection( boolean tileDetailSection )
	{
		 this.tileDetailSection = tileDetailSection;
	}

	/**
	 * Declared after its accessors, which Java allows; getSubrpt returns null until setSubrpt is
	 * called.
	 */
	private DSSubReport subrpt;

    /**
     * @return 当前section对应的区块
     */
    public DSGroup getGroup()
    {
        return group;
    }

    /**
     * 设置 #group
     * @param group 当前section对应的区块
     */
    public void setGroup(DSGroup group)
    {
        this.group = group;
    }

    /**
     * 区块和对应组的嵌套层数
     * @return
     */
    public int getGroupLevel()
    {
        return groupLevel;
    }

    /**
     * 设置区块和对应组的嵌套层数
     * @param groupLevel
     */
    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }
}
