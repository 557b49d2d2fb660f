/**
 * Stand-in for the plug-in interface of the host program, which is not to be had here.
 * The host calls execute() on each plug-in that implements it.
 */
public interface PlugInI {
    void execute();
}
