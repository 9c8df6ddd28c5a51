// Stand-in for ConvenientBanner's holder factory, which no registry serves: makes the holder for a page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
