/*
 * Defines the fixed set of onboarding carousel pages. Each page pairs an id, title and subtitle
 * string keys, and a CarouselMedia to show. The list lives in the companion object, is built once
 * on class initialization and is read as OnboardingCarouselItem.items.
 */
package onboarding


/**
 * Being a data class, its equality and hashCode compare all four fields, media included.
 */
data class OnboardingCarouselItem(
    val id: String,
    val titleKey: String,
    val subtitleKey: String,
    val media: CarouselMedia,
) {
    companion object {
        /**
         * Holds five entries with distinct ids. Four use a RawCarouselVideo with loop = true
         * except science, and encyclopedia uses a DrawableCarouselImage.
         */
        val items: List<OnboardingCarouselItem> = listOf(
            OnboardingCarouselItem(
                id = "instruments",
                titleKey = "onboarding_carousel_instruments_title",
                subtitleKey = "onboarding_carousel_instruments_subtitle",
                media = RawCarouselVideo(name = "onboarding_pilot", loop = true),
            ),
            OnboardingCarouselItem(
                id = "quarator",
                titleKey = "onboarding_carousel_quarator_title",
                subtitleKey = "onboarding_carousel_quarator_subtitle",
                media = RawCarouselVideo(name = "onboarding_quarator", loop = true),
            ),
            OnboardingCarouselItem(
                id = "encyclopedia",
                titleKey = "onboarding_carousel_encyclopedia_title",
                subtitleKey = "onboarding_carousel_encyclopedia_subtitle",
                media = DrawableCarouselImage(15),
            ),
            OnboardingCarouselItem(
                id = "science",
                titleKey = "onboarding_carousel_science_title",
                subtitleKey = "onboarding_carousel_science_subtitle",
                media = RawCarouselVideo(name = "onboarding_science", loop = false),
            ),
            OnboardingCarouselItem(
                id = "help",
                titleKey = "onboarding_carousel_help_title",
                subtitleKey = "onboarding_carousel_help_subtitle",
                media = RawCarouselVideo(name = "onboarding_help", loop = true),
            ),
        )
    }
}
