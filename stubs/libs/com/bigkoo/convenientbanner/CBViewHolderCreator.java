// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which no registry
// serves: makes a new page holder for each banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
