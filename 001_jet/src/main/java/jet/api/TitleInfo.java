/*
 * Holds a title's type code, text and font, and maps the type codes 0 to 6 to names and back.
 */
package jet.api;

import java.awt.Font;

public class TitleInfo {
    int type;
    String text;
    Font font;
    /**
     * Constructs a new instance of TitleInfo
     */
    public TitleInfo(int type, String text,Font font) {
        this.type = type;
        this.text = text;
        this.font=font;
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(getType(type))
        .append(":")
        .append(text)
        .append(" Font:")
        .append(font);
        return sb.toString();
    }

    /**
     * Any code outside 0 to 6 yields "Unknow", which getTypeByName maps back to 0.
     */
    public static String getType(int type){
        String str = null;
        switch(type){
            case 0:str="Title";break;
            case 1:str="SubTitle";break;
            case 2:str="GroupTitle";break;
            case 3:str="FootNote";break;
            case 4:str="DataTitle";break;
            case 5:str="Data2Title";break;
            case 6:str="SeriesTitle";break;
            default: str="Unknow";break;
        }
        return str;
    }

    public static int getTypeByName(String str){
      // Matching is by prefix in this order, so toString output such as "SubTitle:Intro Font:..."
      // maps back to 1. A null argument throws NullPointerException, and an unmatched name gives
      // 0.
      if(str.startsWith("Title")){
        return 0;
      }
      else if(str.startsWith("SubTitle")){
        return 1;
      }
      else if(str.startsWith("GroupTitle")){
        return 2;
      }
      else if(str.startsWith("FootNote")){
        return 3;
      }
      else if(str.startsWith("DataTitle")){
        return 4;
      }
      else if(str.startsWith("Data2Title")){
        return 5;
      }
      else if(str.startsWith("SeriesTitle")){
        return 6;
      }else
        return 0;
    }
}
