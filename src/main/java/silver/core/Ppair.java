package silver.core;

import common.Util;

public final class Ppair implements NPair {
	private final Object fst;
	private final Object snd;

	// The flag is part of the production's signature; nothing here reads it.
	public Ppair(final boolean flag, final Object fst, final Object snd) {
		// Components are kept unforced, so a thunk that would fail only fails when its component
		// is read.
		this.fst = fst;
		this.snd = snd;
	}

	@Override
	public Object getAnno_silver_core_fst() {
		return Util.demand(fst);
	}

	@Override
	public Object getAnno_silver_core_snd() {
		return Util.demand(snd);
	}
}
