/*
 * String helpers for placeholder substitution, splitting on one character and literal replacement,
 * built only on indexOf, substring and StringBuffer.
 */
package unnamed;

public final class StringUtil{ 
    /**
     * Only the first brace pair is replaced, and only if at most one character lies between the
     * braces: "Hi {0}!" with 5 gives "Hi 5!", while text containing "{10}" comes back unchanged.
     */
    public static String format(final String data, final Object value){
        if(data==null)
            return null;
        final int startPos=data.indexOf("{");
        if(startPos<0)
            return data.toString();
        final int endPos=data.indexOf("}",startPos);
        if(endPos<0||(endPos-startPos>2))
            return data.toString(); 
        final StringBuffer result=new StringBuffer();
        result.append(data.substring(0,startPos)).append(value.toString()).append(data.substring(endPos+1));
        return result.toString();
    }    
    /**
     * Pieces are trimmed. Empty pieces between adjacent separators or before a leading one are
     * skipped, leaving null slots at the end: "a,,b" on ',' gives ["a","b",null]. A trailing
     * separator still yields a final empty string.
     */
    public static String[] split(String str, char c){
        int count=1;
        for(int i=0;i<str.length();i++){
            if(str.charAt(i)==c){
                count++;
            }
        }    
        String split[]=new String[count];
        int last=0;
        int n=0;
        for(int i=0;i<str.length();i++){
            if(str.charAt(i)==c){
                if(i!=last)
                    split[n++]=str.substring(last,i).trim();
                last=i+1;
            }
        }
        split[n]=str.substring(last,str.length()).trim();  
        return split;
    }   
    /**
     * Replaces every non-overlapping match, resuming the search after each one:
     * replace("aaa","aa","b") gives "ba".
     */
    public static String replace(String data,String modifier,String value){ 
        StringBuffer result=new StringBuffer();
        int stringStart=data.indexOf(modifier);
        int stringEnd=0;
        final int modSize=modifier.length();
        while(stringStart!=-1){    
            result.append(data.substring(stringEnd,stringStart)).append(value);
            stringEnd=stringStart+modSize;
            stringStart=data.indexOf(modifier,stringEnd);
        }
        result.append(data.substring(stringEnd,data.length()));
        return result.toString();
    }
}
