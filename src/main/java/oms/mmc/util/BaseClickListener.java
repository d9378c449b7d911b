package oms.mmc.util;

/** Another name the community screens use for {@link OnViewClickListener}. */
public abstract class BaseClickListener extends OnViewClickListener {
}
