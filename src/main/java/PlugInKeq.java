/**
 * This class is an implementation of the <code>PlugInI</code> interface.
 */
public class PlugInKeq implements PlugInI {

    /**
     * Opens the equilibrium constant calculator in its own frame.
     */
    public void execute() {
        Keq.getKeq();
        // Each call opens a new frame holding its own calculator.
        Keq.main(new String[]{"Keq"});                
    }
}
