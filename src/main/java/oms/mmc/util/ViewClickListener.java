package oms.mmc.util;

/** Another name the publish screen uses for {@link OnViewClickListener}. */
public abstract class ViewClickListener extends OnViewClickListener {
}
