/*
 * Holds the options of a search in public fields: the text, match flags, chosen column, range and
 * value. It uses custom serialization. writeObject and readObject handle the same fields in the
 * same order and with the same types, so a field added to one must be added at the same place in
 * the other, or every later field is read from the wrong bytes.
 */
package jet.web.dhtml;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SearchInfo implements Serializable
{
	public boolean isContent = false; // 工具条中显示内容搜索 false为表达式

	public String content = ""; //内容

	public boolean isMatchCase = false; //大小写

	public boolean isWholeWord = false; //整词

	public boolean isUp = false; //向上搜

	public boolean isAll = true; //搜索全部

	public String[][] columnList = new String[0][]; // 0:列名 1：字段名称  
	/**
	 * The three index fields start at -1, which points at no entry of the empty arrays they go
	 * with.
	 */
	public int columnIndex = -1;

	public String[] Ranges = new String[0]; // 区域组 0:本节 1：全部,2：往下
	public int rangeIndex = -1;

	public String[] valueList = new String[0]; // 值
	public int valueIndex = -1;

	public boolean isRangeAll = true; // 区域选择 true:全部 false:往下

	public boolean isNumericalColumn = false; // 当前列是否为数值列

	public boolean isHighLightAll = false; // 是否高亮显示全部

	public boolean isHighLightAll() {
		return isHighLightAll;
	}
	/**
	 * 写必要内容
	 */
	private void writeObject( ObjectOutputStream out ) throws IOException
	{
		// defaultWriteObject is not called, so the stream holds only the values written here.
		out.writeBoolean( isContent );
		out.writeObject( content );
		out.writeBoolean( isMatchCase );
		out.writeBoolean( isWholeWord );
		out.writeBoolean( isUp );
		out.writeBoolean( isAll );
        out.writeObject(columnList);
		out.writeInt(columnIndex);
        out.writeObject(Ranges);
        out.writeInt(rangeIndex);
        out.writeObject(valueList);
        out.writeInt(valueIndex);
		out.writeBoolean( isRangeAll);
		out.writeBoolean( isNumericalColumn );
		out.writeBoolean( isHighLightAll );
	}

	/**
	 * 读出必要内容
	 */
	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
		// Arrays are read back by cast; an object of another type in that slot throws
		// ClassCastException.
		isContent = in.readBoolean();
		content = (String)in.readObject(); 
		isMatchCase = in.readBoolean();
		isWholeWord = in.readBoolean();
		isUp = in.readBoolean();
		isAll = in.readBoolean();
		columnList = (String[][])in.readObject();
		columnIndex = in.readInt();
		Ranges = (String[])in.readObject(); 
		rangeIndex = in.readInt();
		valueList = (String[])in.readObject();
		valueIndex = in.readInt();
		isRangeAll= in.readBoolean();
		isNumericalColumn = in.readBoolean();
		isHighLightAll = in.readBoolean();
	}
}
