/**
 * Stand-in for the host program that loads plug-ins, which is not to be had here. It does the
 * host's part alone: it creates the plug-in class named on its command line, as a PlugInI, and
 * calls execute().
 */
public class PlugInHost {
    public static void main(String [] args) throws Exception {
        PlugInI plugIn = (PlugInI) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        plugIn.execute();
    }
}
