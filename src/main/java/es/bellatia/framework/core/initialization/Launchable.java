/*
 * FrameworkLauncher.start calls create on loaded components; its stop calls destroy only on
 * Manageable ones.
 */
package es.bellatia.framework.core.initialization;

public interface Launchable
{
    public void create();

    public void destroy();
}
