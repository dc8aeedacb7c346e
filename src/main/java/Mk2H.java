/*
 * Converts a makefile-style settings file into a C header. main takes the input and output paths
 * from the command line, and mk2h builds every #define in memory before writing the header in one
 * pass.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class Mk2H {
	public static void main(String[] args){
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException before any file is
        // touched.
        String mkPath = args[0];
        String hPath=args[1];

        System.out.println("mk path="+mkPath);
        System.out.println(".h path="+hPath);

		mk2h(mkPath, hPath);
	}
    
    // Turns each "key = value" line of the makefile into a plain and a quoted "_STR" #define.
    private static void mk2h(String mkFile, String hFile) {
        String line = null;
        StringBuilder content=new StringBuilder();

        try (BufferedReader reader = new BufferedReader(new FileReader(mkFile))) {
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if(line.startsWith("AUTO_ADD_GLOBAL_DEFINE_BY_NAME")||line.startsWith("AUTO_ADD_GLOBAL_DEFINE_BY_NAME_VALUE")||line.startsWith("AUTO_ADD_GLOBAL_DEFINE_BY_VALUE")||line.length()==0||line.startsWith("#")){
                    continue;
                }

                // A line with no '=' or with several is dropped: "A=B=C" yields three items, and
                // "KEY =" yields one because split discards trailing empty strings.
                String[] items=line.split("=");
                if(items.length!=2){
                 continue;
                }

                String key=items[0].trim();
                String value=items[1].trim();
                if(value.equals("no")){
                    continue;
                }

                // For example, "FOO = yes" gives "#define FOO yes" and "#define FOO_STR "yes"".
                line="#define "+key+" "+value+"\n";
                content.append(line);
                line="#define "+key+"_STR \""+value+"\" \n";
                content.append(line);
            }

            // Any read or write failure prints the stack trace and exits with status 1.
            BufferedWriter writer = new BufferedWriter(new FileWriter(hFile));
            writer.write(content.toString());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
