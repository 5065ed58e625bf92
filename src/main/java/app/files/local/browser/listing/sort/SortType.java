package app.files.local.browser.listing.sort;

/** How a file panel orders its entries; folders always come first. */
public enum SortType {
    Name,
    Size,
    Date
}
